package com.xiaomi.micloudsdk.utils;

/** Stand-in for the MiCloud SDK's NetworkUtils: only the HTTP verb enum the app uses. */
public class NetworkUtils {
    public enum HttpMethod { GET, POST, DELETE }
}
