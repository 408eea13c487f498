package lib.feedback.model;

/**
 * One feedback report as it is sent: who sends it (an anonymous id), what kind ("issue" or
 * "suggestion"), the text, an optional picture (Base64 JPEG) and its file name, and the device and
 * app it comes from.
 */
public class FeedbackInfo {
    /**
     * Every field starts as null; nothing here checks that a required one is set.
     */
    public String uid;
    public String feedbackType;
    public String content;
    public String email;
    public String phoneModel;
    public String androidVersion;
    public String country;
    public String operator;
    public String image;
    public String screenshot;
    public String productName;
    public String productVersion;
    public String productVersionCode;
}
