package bmp.gov.bd.hellobmp.activity;

/**
 * Shows the police news portal.
 */
public class NewsPortal extends WebSite {

    @Override
    protected String pageUrl() {
        return "https://bmp.police.gov.bd/news";
    }
}
