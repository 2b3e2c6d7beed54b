package howdy.app.com.howdy.adapters;

/**
 * One dashboard tile: its title, icon, badge text and the module key that picks its colours and
 * actions.
 */
public class DashBoardModel {
    private String dashBoardTitle, badgeCount, key;
    private int dasboardImage;

    public String getDashBoardTitle() {
        return dashBoardTitle;
    }

    public void setDashBoardTitle(String dashBoardTitle) {
        this.dashBoardTitle = dashBoardTitle;
    }

    public int getDasboardImage() {
        return dasboardImage;
    }

    public void setDasboardImage(int dasboardImage) {
        this.dasboardImage = dasboardImage;
    }

    public String getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(String badgeCount) {
        this.badgeCount = badgeCount;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
