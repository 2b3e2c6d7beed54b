package howdy.app.com.howdy.adapters;

import org.json.JSONObject;

/**
 * One row of a community or job list. A placeholder row has the title "error" and carries its
 * message as the description.
 */
public class TopicListObject {
    final String description, title, userId, moduleId, moduletype;
    final int id;
    final JSONObject json;
    String recruiter;

    public TopicListObject(String description, String title, String userId, String moduleId, int id, JSONObject json, String moduletype) {
        this.description = description;
        this.title = title;
        this.userId = userId;
        this.moduleId = moduleId;
        this.id = id;
        this.json = json;
        this.moduletype = moduletype;
    }

    /**
     * The recruiter view (module type) the row was listed under.
     */
    public void setrecruiter(String recruiter) {
        this.recruiter = recruiter;
    }
}
