package com.garrevex.android.dto;

/**
 * Envelope of every API reply: status "success" or not, a message, the data, the login extras in
 * map, and the page that a list reply holds out of totalPage pages.
 */
public class BaseDataDTO<T> {

    private String status;

    private String message;

    private T data;

    private LoginMap map;

    private int pageIndex;

    private int totalPage;

    public boolean isSuccess() {
        return "success".equals(status);
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public LoginMap getMap() {
        return map;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * The user's shop and its verification state, sent along with the login reply.
     */
    public static class LoginMap {

        private String shopId;

        private String shopType;

        private String verify;

        public String getShopId() {
            return shopId;
        }

        public String getShopType() {
            return shopType;
        }

        public String getVerify() {
            return verify;
        }
    }
}
