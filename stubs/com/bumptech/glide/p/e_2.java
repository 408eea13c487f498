/* Stand-in for Glide 4's com.bumptech.glide.request.RequestOptions under its obfuscated name
   p.e_2: real request options that RequestBuilder.apply takes. */
package com.bumptech.glide.p;

/**
 * Unlike the real RequestOptions, this has none of its static factory methods.
 */
public class e_2 extends a<e_2> {
}
