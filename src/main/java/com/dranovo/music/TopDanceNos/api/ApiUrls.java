package com.dranovo.music.TopDanceNos.api;

class ApiUrls {

    static String signInUrl() {
        return "http://www.musicservice.example/apis/v2/ampSignIn";
    }

    static String signUpUrl() {
        return "http://www.musicservice.example/apis/v2/ampSignUp";
    }

    static String fbSignInUrl() {
        return "http://www.musicservice.example/apis/v2/ampFbSignIn";
    }

    static String fbSignUpUrl() {
        return "http://www.musicservice.example/apis/v2/ampFbSignUp";
    }

    static String playlistUrl() {
        return "http://www.musicservice.example/apis/v2/ampGetPlaylist";
    }

    static String playbackMediaUrl() {
        return "http://www.musicservice.example/apis/v2/ampGetPlaybackMediaUrl";
    }

    static String setDeviceNameUrl() {
        return "http://www.musicservice.example/apis/v2/ampSetDeviceName";
    }

    static String getDeviceNameUrl() {
        return "http://www.musicservice.example/apis/v2/ampGetDeviceName";
    }

    static String availableSubscriptionsUrl() {
        return "http://www.musicservice.example/apis/v2/ampGetAvailableSubscriptions";
    }

    static String updateSubscriptionUrl() {
        return "http://www.musicservice.example/apis/v2/ampUpdateSubscription";
    }

    static String youtubeSearchUrl() {
        return "http://gdata.youtube.com/feeds/api/videos";
    }

    static String signOutUrl() {
        return "http://www.musicservice.example/apis/v2/ampSignOut";
    }

    static String updateUserInfoUrl() {
        return "http://www.musicservice.example/apis/v2/ampUpdateUserInfo";
    }

    static String promotionalAppsUrl() {
        return "http://www.musicservice.example/apis/v2/ampGetPromotionalApps";
    }

    static String tracksMeteringUrl() {
        return "http://www.musicservice.example/apis/v2/ampGetTracksMeteringUrl";
    }

    static String isDeviceRegisteredUrl() {
        return "http://www.musicservice.example/apis/v2/ampIsDeviceRegistered";
    }

    static String userSubscriptionUrl() {
        return "http://www.musicservice.example/apis/v2/ampGetUserSubsciption";
    }

    static String deregisterDeviceUrl() {
        return "http://www.musicservice.example/apis/v2/ampDeregisterDevice";
    }

    static String currentTimeUrl() {
        return "http://www.musicservice.example/apis/v2/ampGetCurrentTime";
    }
}
