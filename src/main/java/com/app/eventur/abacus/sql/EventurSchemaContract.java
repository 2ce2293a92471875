package com.app.eventur.abacus.sql;

public class EventurSchemaContract {

    private EventurSchemaContract(){

    }
    /**
     * Request data table information.
     * If the internet is not present, we collect request data in this table.
     * Whenever internet is available, this table is cross checked and data
     * sent to server to populate.
     */
    public static class RequestDataTable{

        /**
         * Queue of requests waiting to be sent.
         */
        public static final String TABLE_NAME ="request";

        /**
         * Holds the text 'true' or 'false', and the sender matches it as text.
         */
        public static final String CAN_SEND = "cansend";

        /**
         * Path relative to the API base, beginning with "/". The sender also deletes sent rows by
         * this value.
         */
        public static final String API_PATH = "path";

        public static final String HEADERS = "headers";

        public static final String PARAMETERS = "parameters";

        public static final String LOCAL_ID = "localid";

        public static final String ERROR_RESULT = "error";

        public static final String METHOD_TYPE = "type";
    }

    /**
     * Response data table information.
     */
    public static class ResponseDataTable{
        public static final String TABLE_NAME ="response";

        public static final String RESPONSE_DATA = "data";

        /**
         * Unique in the table, so each path keeps at most one stored response.
         */
        public static final String API_PATH = "path";
    }
}
