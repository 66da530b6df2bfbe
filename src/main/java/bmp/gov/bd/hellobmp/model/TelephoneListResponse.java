package bmp.gov.bd.hellobmp.model;

import java.util.List;

/**
 * The telephone directory as the server sends it: its entries under the JSON key data.
 */
public class TelephoneListResponse {
    private List<TelephoneListHelper> data;

    public List<TelephoneListHelper> getData() {
        return data;
    }
}
