package bmp.gov.bd.hellobmp.activity;

/**
 * Shows the online general diary (GD) site.
 */
public class OnlineGd extends WebSite {

    @Override
    protected String pageUrl() {
        return "https://gd.police.gov.bd";
    }
}
