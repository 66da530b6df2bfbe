package bmp.gov.bd.hellobmp.model;

/**
 * The server's answer to matchInfoOtp: the same success and message as InformationResponse.
 */
public class OptResponse extends InformationResponse {
}
