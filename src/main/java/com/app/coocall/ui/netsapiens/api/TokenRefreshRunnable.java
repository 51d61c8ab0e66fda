/*
 * Gets a new OAuth token through TokenFetcher.requestToken, using credentials held on the
 * Contact_add activity, when ApiConfig.tokenTime is "0" or more than 3600 seconds old.
 */
package com.app.coocall.ui.netsapiens.api;

import java.util.Date;
import java.util.concurrent.TimeUnit;

// Token 刷新的 Runnable 任务，检查 Token 是否过期并刷新
class TokenRefreshRunnable implements Runnable {
    final Contact_add contactAddActivity;

    TokenRefreshRunnable(Contact_add contactAddActivity) {
        this.contactAddActivity = contactAddActivity;
    }

    @Override
    public void run() {
        Date currentTime = new Date();
        long currentTimestamp = currentTime.getTime();
        // tokenTime is parsed before the "0" check, so a non-numeric value throws here. Example:
        // 3,601,000 ms elapsed is 3601 s and triggers a refresh, while exactly 3600 s does not.
        long lastTokenTimestamp = Long.parseLong(ApiConfig.tokenTime);
        long difference = currentTimestamp - lastTokenTimestamp;
        long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(difference);

        // 如果 tokenTime 为 "0" 或者距离上次 Token 时间已超过 1 小时 (3600 秒)，则重新登录
        if (ApiConfig.tokenTime.equals("0") || diffInSeconds > 3600) {
        	TokenFetcher.requestToken(contactAddActivity.oauthClientId, contactAddActivity.oauthSecret, contactAddActivity.tokenUrl, contactAddActivity.tokenUser, contactAddActivity.tokenPassword);
        }
    }
}
