// Stand-in for AppLovin MAX's MaxErrorImpl: the error every MAX load here ends with (no fill).
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;

/**
 * The code and message are fixed, and the waterfall names no networks, unlike MAX, whose waterfall
 * reports the networks a load tried.
 */
public final class MaxErrorImpl implements MaxError {
    /** MaxErrorCode.NO_FILL. */
    public static final int NO_FILL = 204;

    private final int code;
    private final String message;

    public MaxErrorImpl(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public MaxAdWaterfallInfo getWaterfall() {
        return new MaxAdWaterfallInfo() {
            @Override
            public String toString() {
                return "MaxAdWaterfallInfo{no networks}";
            }
        };
    }

    public static MaxErrorImpl noFill() {
        return new MaxErrorImpl(NO_FILL, "No fill");
    }
}
