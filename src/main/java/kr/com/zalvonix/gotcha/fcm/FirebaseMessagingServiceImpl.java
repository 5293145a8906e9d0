/*
 * Subclasses the Firebase messaging service without overriding anything, so only inherited
 * behavior applies.
 */
package kr.com.zalvonix.gotcha.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

public final class FirebaseMessagingServiceImpl extends FirebaseMessagingService {

}
