/* Stand-in for the ad-mediation layer's config cipher (com.da.config.util.ConfigCipher), whose source no
   registry serves. It decodes nothing: decrypt answers null, so no hidden config is read. */
package com.da.config.util;

public class ConfigCipher {

    public ConfigCipher(String key) {
    }

    public String decrypt(String data) {
        return null;
    }
}
