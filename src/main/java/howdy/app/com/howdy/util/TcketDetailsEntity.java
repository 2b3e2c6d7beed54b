package howdy.app.com.howdy.util;

/**
 * The ticket row's identity: its id, the user it is for and its event.
 */
public class TcketDetailsEntity {
    private String id, user_id, event_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }
}
