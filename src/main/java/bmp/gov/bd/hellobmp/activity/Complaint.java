package bmp.gov.bd.hellobmp.activity;

/**
 * The same form as Information, sent as a complaint.
 */
public class Complaint extends Information {

    @Override
    protected String contactType() {
        return "complain";
    }
}
