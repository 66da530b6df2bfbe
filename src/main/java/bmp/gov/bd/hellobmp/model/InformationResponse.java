package bmp.gov.bd.hellobmp.model;

/**
 * The server's answer to saveInfoComplain, read by Retrofit's Gson under the JSON keys success and
 * message.
 */
public class InformationResponse {
    private boolean success;
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
