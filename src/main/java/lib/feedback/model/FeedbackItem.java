package lib.feedback.model;

/**
 * One message of the feedback chat: type 0 is the user's own, 1 a reply; date is the shown time
 * text and time the reply's epoch milliseconds (0 for the user's own messages).
 */
public class FeedbackItem {
    public int type;
    public String content;
    public String date;
    public long time;
    /**
     * A new item starts unread, since read defaults to false.
     */
    public boolean read;
}
