package howdy.app.com.howdy.adapters;

/**
 * A row of the follow list; RelationshipList only declares a list of this type.
 */
public class FollowListModel {
}
