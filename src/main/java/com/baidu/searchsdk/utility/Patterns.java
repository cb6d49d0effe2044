/*
 * Package-local aliases for Android's web url and domain name patterns.
 */
package com.baidu.searchsdk.utility;

import java.util.regex.Pattern;

final class Patterns {

	static final Pattern webUrl = android.util.Patterns.WEB_URL;

	static final Pattern domainUrl = android.util.Patterns.DOMAIN_NAME;

	private Patterns() {
	}
}
