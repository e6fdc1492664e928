package com.caldador.bjevapp.commons;

public class CheckFormatUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        return phoneNumber != null && phoneNumber.matches("1\\d{10}");
    }
}
