// Stand-in for Play In-App Review's ReviewInfo: the token of a granted review request.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
