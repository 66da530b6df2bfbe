/*
 * Holds one telephone directory entry: a title and a phone number, each with a bn_ counterpart.
 * All four are set together in the constructor and can be read or replaced through getters and
 * setters.
 */
package bmp.gov.bd.hellobmp.model;

public class TelephoneListHelper {
    private String title, bn_title, phone, bn_phone;

    public TelephoneListHelper(String title, String bn_title, String phone, String bn_phone){
        this.title = title;
        this.bn_title = bn_title;
        this.phone = phone;
        this.bn_phone = bn_phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBn_title() {
        return bn_title;
    }

    public void setBn_title(String bn_title) {
        this.bn_title = bn_title;
    }

    /**
     * TelephoneAdapter shows this value and dials it as given after tel:, so it should hold only
     * what the dialer accepts.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBn_phone() {
        return bn_phone;
    }

    public void setBn_phone(String bn_phone) {
        this.bn_phone = bn_phone;
    }
}
