/*
 * Stand-in for the User Messaging Platform (not served by the registries here): consent is always
 * up to date, no form is needed, and ads may be requested unless a test says the consent does not
 * allow them.
 */
package com.google.android.ump;

/**
 * Carries no error code or message, unlike the UMP class.
 */
public class FormError {
}
