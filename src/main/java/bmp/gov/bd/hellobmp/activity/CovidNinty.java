package bmp.gov.bd.hellobmp.activity;

/**
 * Shows the national COVID-19 information site.
 */
public class CovidNinty extends WebSite {

    @Override
    protected String pageUrl() {
        return "https://corona.gov.bd";
    }
}
