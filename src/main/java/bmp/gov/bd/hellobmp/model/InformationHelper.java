/*
 * Holds one complaint or information submission as plain fields with getters and setters, and
 * checks no value. Its field names match the form fields of ApiInterface.saveInfoComplain, so each
 * getter lines up with one argument of that call.
 */
package bmp.gov.bd.hellobmp.model;

public class InformationHelper {
    private String media_photo;
    private String media_document;
    private String contact_type;
    private String complainer_name;
    private String complainer_mobile;
    private String complainer_email;
    private String complainer_address;
    private String complaint;
    /**
     * Because this field is primitive, privacy stays false until it is set, and getPrivacy never
     * returns null.
     */
    private boolean privacy;

    /**
     * Leaves every String field null and privacy false, so the setters must fill in whatever the
     * caller needs.
     */
    public InformationHelper(){

    }

    /**
     * privacy must not be null, because it is unboxed into the primitive field and a null argument
     * throws NullPointerException.
     */
    public InformationHelper(String media_photo, String media_document, String contact_type, String complainer_name, String complainer_mobile, String complainer_email, String complainer_address, String complaint, Boolean privacy) {
        this.media_photo = media_photo;
        this.media_document = media_document;
        this.contact_type = contact_type;
        this.complainer_name = complainer_name;
        this.complainer_mobile = complainer_mobile;
        this.complainer_email = complainer_email;
        this.complainer_address = complainer_address;
        this.complaint = complaint;
        this.privacy = privacy;
    }

    public String getMedia_photo() {
        return media_photo;
    }

    public void setMedia_photo(String media_photo) {
        this.media_photo = media_photo;
    }

    public String getMedia_document() {
        return media_document;
    }

    public void setMedia_document(String media_document) {
        this.media_document = media_document;
    }

    public String getContact_type() {
        return contact_type;
    }

    public void setContact_type(String contact_type) {
        this.contact_type = contact_type;
    }

    public String getComplainer_name() {
        return complainer_name;
    }

    public void setComplainer_name(String complainer_name) {
        this.complainer_name = complainer_name;
    }

    public String getComplainer_mobile() {
        return complainer_mobile;
    }

    public void setComplainer_mobile(String complainer_mobile) {
        this.complainer_mobile = complainer_mobile;
    }

    public String getComplainer_email() {
        return complainer_email;
    }

    public void setComplainer_email(String complainer_email) {
        this.complainer_email = complainer_email;
    }

    public String getComplainer_address() {
        return complainer_address;
    }

    public void setComplainer_address(String complainer_address) {
        this.complainer_address = complainer_address;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public Boolean getPrivacy() {
        return privacy;
    }

    /**
     * The same unboxing rule as the constructor applies, so passing null throws
     * NullPointerException.
     */
    public void setPrivacy(Boolean privacy) {
        this.privacy = privacy;
    }
}
