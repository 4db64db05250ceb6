package com.galvimex.libs.tfc;

public final class R {
        public static final class attr {
        }

        /**
         * Non-final, as in a library project: a string that the library reads takes the app's id for it.
         */
        public static final class string {
                public static int hello = 2130837504;

                public static int tfcsess_no_connection = com.galvimex.rtlfoot.R.string.tfcsess_no_connection;
        }
}
