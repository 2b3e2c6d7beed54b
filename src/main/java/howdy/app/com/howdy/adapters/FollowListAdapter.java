package howdy.app.com.howdy.adapters;

/**
 * The follow list's adapter; RelationshipList only declares a field of this type.
 */
public class FollowListAdapter {
}
