package bmp.gov.bd.hellobmp.activity;

import bmp.gov.bd.hellobmp.model.TelephoneListHelper;

import java.util.Collections;

/**
 * The emergency helpline: the same list as Contacts, filled without the network, so it opens even
 * offline.
 */
public class NationalEmergency extends Contacts {

    @Override
    protected void loadTelephoneList() {
        showTelephoneList(Collections.singletonList(
                new TelephoneListHelper("National Emergency Service", "জাতীয় জরুরি সেবা", "999", "৯৯৯")));
    }
}
