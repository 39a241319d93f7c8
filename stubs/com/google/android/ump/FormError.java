/*
 * Stand-in for the User Messaging Platform (not served by the registries here): consent is always
 * up to date, no form is needed, and ads may be requested.
 */
package com.google.android.ump;

public class FormError {
}
