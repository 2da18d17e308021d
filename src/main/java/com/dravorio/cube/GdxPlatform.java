/*
 * Services the host build supplies to GdxGame: ads, purchases, review, toasts, achievements,
 * resize notice and platform API lifecycle.
 */
package com.dravorio.cube;

public interface GdxPlatform {
	void checkVideoIsLoaded();
	void displayAchievements();
	void initSteamAPI();
	void purchase(String productId);
	void requestReview();
	void resize();
	void restorePurchases();
	void showAd(boolean rewarded);
	void showToast(String message);
	void shutdownSteamAPI();
	void unlockAchievement(String id);
	void updateSteamAPI();
}
