/*
 * The ad config reply: a list of entries, each tying a position to an SDK, a weight, the image it
 * shows and the link it opens.
 */
package com.http.apibean;

import java.util.List;

public class AdResp {
    private List<AdBean> adsconf;

    public List<AdBean> getAdsconf() {
        return adsconf;
    }

    public static class AdBean {
        /** Ad position, the SDK's position id there, and the weight it is chosen by. */
        public String position;
        public String pos_id;
        public int weight;
        /**
         * Numeric SDK id, compared with the Constants.App ids and used in the weight and report
         * keys.
         */
        private int sdk_id;
        /** 0: image. */
        private int sdk_type;
        private String img_url;
        /**
         * A value of 1 opens jump_url in the in-app web page; any other value opens it in the
         * browser.
         */
        private int jump_id;
        private String jump_url;

        public int getSdk_id() {
            return sdk_id;
        }

        public int getSdk_type() {
            return sdk_type;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getJump_id() {
            return jump_id;
        }

        public String getJump_url() {
            return jump_url;
        }
    }
}
