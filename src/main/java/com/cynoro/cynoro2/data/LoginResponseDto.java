/*
 * Holds a login response made of a message string and a numeric code carried as text. status()
 * turns the code into a Status value, and each Status names the string resource shown for it.
 * typeAdapter supplies the Gson adapter used to read and write this type.
 */
package com.cynoro.cynoro2.data;

import android.os.Parcelable;

import com.cynoro.cynoro2.R;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@SuppressWarnings("UnstableApiUsage")
public abstract class LoginResponseDto implements Parcelable {

    /**
     * Each constant returns its own string resource id through resId.
     */
    public enum Status {
        ACTIVE {
            @Override
            public int resId() {
                return R.string.status_active;
            }
        },
        NOT_ACTIVE {
            @Override
            public int resId() {
                return R.string.status_not_active;
            }
        },
        CREDENTIALS_NO_MATCH {
            @Override
            public int resId() {
                return R.string.status_credentials_no_match;
            }
        },
        MAX_USE {
            @Override
            public int resId() {
                return R.string.status_max_use;
            }
        },
        NOT_EXIST {
            @Override
            public int resId() {
                return R.string.status_not_exist;
            }
        },
        UNKNOWN {
            @Override
            public int resId() {
                return R.string.status_unknown;
            }
        };

        public abstract int resId();
    }

    /**
     * Parses apiNum as a long. Any non-negative value means ACTIVE, and -1 to -4 each map to one
     * specific status. Non-numeric, null or out-of-range text is treated as -5 and falls through
     * to UNKNOWN, as do other negative codes. For example, "0" and "12" give ACTIVE, "-2" gives
     * NOT_ACTIVE, and "-9" and "abc" give UNKNOWN.
     */
    public Status status() {
        long num;
        try {
            num = Long.parseLong(apiNum());
        } catch (NumberFormatException e) {
            num = -5;
        }
        // The order of checks matters: -1 is CREDENTIALS_NO_MATCH and -2 is NOT_ACTIVE, which is
        // not the order the constants are declared in.
        if (num >= 0) {
            return Status.ACTIVE;
        } else if (num == -1) {
            return Status.CREDENTIALS_NO_MATCH;
        } else if (num == -2) {
            return Status.NOT_ACTIVE;
        } else if (num == -3) {
            return Status.MAX_USE;
        } else if (num == -4) {
            return Status.NOT_EXIST;
        } else {
            return Status.UNKNOWN;
        }
    }

    public abstract String apiMsg();

    public abstract String apiNum();

    @SuppressWarnings("UnstableApiUsage")
    public static TypeAdapter<LoginResponseDto> typeAdapter(Gson gson) {
        return new $AutoValue_LoginResponseDto.GsonTypeAdapter(gson);
    }
}
