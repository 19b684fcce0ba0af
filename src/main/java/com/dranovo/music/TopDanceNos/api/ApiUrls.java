/*
 * Supplies the fixed endpoint addresses that MusicApi turns into requests. Each package-private
 * static method takes no arguments and returns one absolute URL literal, so query parameters
 * always come from the caller's parameter map. Every method except youtubeSearchUrl points at the
 * same versioned API path on one host, so moving that host means editing each literal.
 */
package com.dranovo.music.TopDanceNos.api;

class ApiUrls {

    static String signInUrl() {
        return "https://www.musicservice.example/apis/v2/ampSignIn";
    }

    static String signUpUrl() {
        return "https://www.musicservice.example/apis/v2/ampSignUp";
    }

    static String fbSignInUrl() {
        return "https://www.musicservice.example/apis/v2/ampFbSignIn";
    }

    static String fbSignUpUrl() {
        return "https://www.musicservice.example/apis/v2/ampFbSignUp";
    }

    /**
     * MusicApi.getPlaylist uses this address with a fixed playlist id rather than one taken from
     * the caller.
     */
    static String playlistUrl() {
        return "https://www.musicservice.example/apis/v2/ampGetPlaylist";
    }

    /**
     * This is the only endpoint whose request MusicApi hands back to the caller; it is sent with a
     * signature over song id and token.
     */
    static String playbackMediaUrl() {
        return "https://www.musicservice.example/apis/v2/ampGetPlaybackMediaUrl";
    }

    static String setDeviceNameUrl() {
        return "https://www.musicservice.example/apis/v2/ampSetDeviceName";
    }

    static String getDeviceNameUrl() {
        return "https://www.musicservice.example/apis/v2/ampGetDeviceName";
    }

    static String availableSubscriptionsUrl() {
        return "https://www.musicservice.example/apis/v2/ampGetAvailableSubscriptions";
    }

    static String updateSubscriptionUrl() {
        return "https://www.musicservice.example/apis/v2/ampUpdateSubscription";
    }

    /**
     * Unlike the others, this feed is on a separate public video service host;
     * MusicApi.searchVideos adds q, max-results, v and format and sends no token or signature.
     */
    static String youtubeSearchUrl() {
        return "http://gdata.youtube.com/feeds/api/videos";
    }

    static String signOutUrl() {
        return "https://www.musicservice.example/apis/v2/ampSignOut";
    }

    static String updateUserInfoUrl() {
        return "https://www.musicservice.example/apis/v2/ampUpdateUserInfo";
    }

    static String promotionalAppsUrl() {
        return "https://www.musicservice.example/apis/v2/ampGetPromotionalApps";
    }

    static String tracksMeteringUrl() {
        return "https://www.musicservice.example/apis/v2/ampGetTracksMeteringUrl";
    }

    static String isDeviceRegisteredUrl() {
        return "https://www.musicservice.example/apis/v2/ampIsDeviceRegistered";
    }

    static String userSubscriptionUrl() {
        return "https://www.musicservice.example/apis/v2/ampGetUserSubsciption";
    }

    static String deregisterDeviceUrl() {
        return "https://www.musicservice.example/apis/v2/ampDeregisterDevice";
    }

    static String currentTimeUrl() {
        return "https://www.musicservice.example/apis/v2/ampGetCurrentTime";
    }
}
