package com.dorrinex.newtrunk.api;

/**
 * Paths on the app's own server, appended to its base URL.
 */
public class Constants {

    /**
     * Prefix of the SMS code request: URL_GETCODE + phone number + "/sendVerifCodeFor...".
     */
    public static final String URL_GETCODE = "/admin/v1.0/user/";

    /**
     * User agreement page.
     */
    public static final String LICENSE_URL = "/driver-h5/#/userAgreement";

    /**
     * Privacy policy page.
     */
    public static final String PRIVACY_LICENSE_URL = "/driver-h5/#/privacyAgreement";

    /**
     * Freight transport contract page (货物运输承揽合同), agreed to with the driving licence.
     */
    public static final String TRANSPORT_CONTRACT_URL = "/driver-h5/#/transportContract";

    /**
     * POST nonceStr: the server signs the face verification request and answers the sign as data.
     */
    public static final String FACECODE_GET_LIVE_SIGN_URL = "/admin/v1.0/auth/faceCode/getLiveSign";

    /**
     * POST result (true/false) and, on success, the face photo as files: saves the outcome of the
     * face verification.
     */
    public static final String FACECODE_SAVE_RESULT_URL = "/admin/v1.0/auth/faceCode/saveResult";
}
