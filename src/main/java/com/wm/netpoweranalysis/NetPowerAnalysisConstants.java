/*
 * Holds the collector address and the keys, message codes and paths shared by the analytics
 * classes. getDomain chooses the base URL, and the Url paths are appended to it.
 */
package com.wm.netpoweranalysis;

import com.wm.common.CommonConfig;

public class NetPowerAnalysisConstants {

    private static boolean IS_USE_DEBUG_URL = false;

    /**
     * A system property wins over everything; otherwise the IPv6 setting in CommonConfig chooses
     * between the two release addresses.
     */
    public static String getDomain() {
        // A run points the collector elsewhere with -Dnetpower.domain=http://127.0.0.1:PORT/
        String domain = System.getProperty("netpower.domain");
        if (domain != null) {
            return domain;
        }
        if (CommonConfig.getInstance().isUseIPv6()) {
            return Url.RELEASE_URL_IPV6;
        }
        return Url.RELEASE_URL;
    }

    public interface SourceKey {
        String SP__UPDATE_INSTALL_SOURCE = "wm_sp_update_install_source";
        String SP__RETRY_AD_PLATFORM = "wm_sp_retry_ad_platform";
        String SP__INSTALL_SOURCE_CHANNEL = "wm_sp_install_source_channel";
        String SP__AD_DATA = "wm_sp_ad_data";
        String SP__ACTIVE_FIRST = "wm_sp_active_first";

        String SP_RETRY_COUNT = "wm_sp_retry_install_source";

        String SP_RETRY_URL = "wm_sp_retry_url";

        String SP_IS_INSTALL_SOURCE_INIT = "wm_sp_is_install_source_init";

        String SP_LAST_VERSION_CODE = "wm_sp_last_version_code";

        int RETRY_COUNT = 5;
        int REDUCE_RETRY_COUNT = 0x001;
        int RETRY_TO_GET_OAID = 0x002;
        int INIT_REMOTE_IP = 0x003;
        String SP_CALLBACK_DATA = "wm_sp_callback_data";

        int INSTALL_SOURCE_SUCCESS = 200;
        int INSTALL_SOURCE_FAILURE = 201;
        int INSTALL_SOURCE_PARAM_ERROR = 202;

    }

    /**
     * The int codes are Message.what values for the shared handler, so each must be distinct.
     */
    interface AnalysisKey {
        String SP_HEADER = "wm_sp_analysis_headers";

        int SEND_TRACK_DATA = 6;
        int SEND_TRACK_DATA_SUCCESS = 2;
        int SEND_TRACK_DATA_FAILURE = 3;
        int COLLECTION_TRACK_DATA = 4;
        int DELAY_SEND_TRACK_DATA = 1;
        int RETRY_TRACK_DATA = 5;
        int SEND_LAST_SEND_DATA = 7;

        /**
         * Rows that fail with this many retries are deleted, and batch rows above it are dropped
         * before sending.
         */
        int RETRY_COUNT_LIMIT = 5;
    }

    public interface AbTestKey {
        String WM_AB_TEST_DATA = "wm_ab_test_data";
    }

    /**
     * The base addresses end with a slash and the paths do not start with one, so they join by
     * plain concatenation.
     */
    public interface Url {

        String RELEASE_URL_IPV6 = "https://warehouse-v6.analytics.example/";

        String RELEASE_URL = "https://warehouse.analytics.example/";

        String INSTALL_SOURCE_ADDRESS = "attribute/att/np/callback";
        String AB_TEST_INFO = "ab/client/info";
        String LOG_RECEIVE = "api/log/gzip/receive";

        String INSTALL_SOURCE_ADDRESS_DEBUG = "att/np/callback";

        String INSTALL_SOURCE_ADDRESS_V2 = "attribute/att/np/callback/v2";
    }
}
