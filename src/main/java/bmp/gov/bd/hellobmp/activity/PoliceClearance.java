package bmp.gov.bd.hellobmp.activity;

/**
 * Shows the police clearance certificate site.
 */
public class PoliceClearance extends WebSite {

    @Override
    protected String pageUrl() {
        return "https://pcc.police.gov.bd";
    }
}
