/*
 * Turns an ad's JSON text into an Ad2 value and defines the read-only view the rest of the SDK
 * uses. AdParser.parse reads the common fields into a StandardAd, then, depending on the "type"
 * string, may wrap it in a PreloadedAd (preload URL and page-ready timeout) or an AdWrapper
 * (web-traffic header and footer). Callers see only the Ad2 interface either way. Parse errors are
 * logged, reported through the supplied ClientErrorControllerIf and returned as a Result.Failure.
 */
package com.bytedance.android.adconfig2;

import com.bytedance.android.common.ClientErrorType;
import com.bytedance.android.common.DeviceUtils;
import com.bytedance.android.common.Result;
import com.bytedance.android.footer.FooterUIModel;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.android.utils.json.extensions.JsonExtensions;
import com.bytedance.android.webtraffic.WebTrafficHeader;
import com.draratix.android.sdk.analytics.ClientErrorControllerIf;
import com.draratix.android.sdk.utility.DraraTixLog;
import com.draratix.android.sdk.utility.DraraTixProperties;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public interface Ad2 extends Serializable {
    /**
     * Shared stateless singleton, so callers reach the parser as Ad2.PARSER without creating one.
     */
    AdParser PARSER = AdParser.INSTANCE;

    int getInitiationTimeout();

    Orientation getAllowedOrientation();

    String getCatalogFrameUrl();

    String getId();

    CancellationDialog getCancellationDialog();

    String getType();

    String getUserAgent();

    int getWebviewTimeout();

    String getRewardToken();

    boolean isShowCloseButton();

    final class AdParser {
        public static final AdParser INSTANCE = new AdParser();

        /**
         * Returns Result.Failure when "id" or "type" is missing, the text is not a JSON object, or
         * a RuntimeException occurs while building the ad; shouldValidateUrls and
         * clientErrorController are passed on to each DeviceUtils.getValidUrl call.
         */
        public final Result<Ad2> parse(String jsonString, boolean shouldValidateUrls, ClientErrorControllerIf clientErrorController) {
            Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
            Intrinsics.checkParameterIsNotNull(clientErrorController, "clientErrorController");
            Result<Ad2> parse;
            try {
                JSONObject json = new JSONObject(jsonString);
                String id = json.getString("id");
                String title = JsonExtensions.optString(json, "title");
                String description = JsonExtensions.optString(json, "description");
                String type = json.getString("type");
                DeviceUtils deviceUtils = DeviceUtils.INSTANCE;
                // Without a usable "catalog_frame_url", the DraraTix base URL plus
                // "/embedded_offers/player" is used.
                String catalogFrameUrl = deviceUtils.getValidUrl(json, "catalog_frame_url", DraraTixProperties.INSTANCE.getBaseUrl() + "/embedded_offers/player", shouldValidateUrls, clientErrorController);
                String rewardToken = JsonExtensions.optString(json, "reward_token");
                boolean isShowCloseButton = json.optBoolean("show_close_button");
                // Missing or non-numeric values fall back to 8, and the result later also serves
                // as the default preload timeout.
                int offerInitiationTimeout = json.optInt("offer_initiation_timeout_in_seconds", 8);
                Orientation.Parser parser = Orientation.PARSER;
                // A missing key becomes the empty string, which Orientation.fromKey maps to ANY,
                // as it does any unrecognised value.
                String optString = json.optString("allowed_orientation", "");
                Intrinsics.checkExpressionValueIsNotNull(optString, "json.optString(FIELD_ALLOWED_ORIENTATION, \"\")");
                Orientation fromKey = parser.fromKey(optString);
                // Falls back to 1200 when absent or not a number.
                int webViewTimeout = json.optInt("webview_timeout", 1200);
                // A missing or malformed dialog does not fail the ad: a Failure here becomes a
                // null cancellationDialog on the next line.
                Result<CancellationDialog> parse2 = CancellationDialog.PARSER.parse(JsonExtensions.optString(json, "cancellation_dialog"));
                CancellationDialog cancellationDialog = parse2 instanceof Result.Success ? (CancellationDialog) ((Result.Success)parse2).value : null;
                String userAgent = JsonExtensions.optString(json, "user_agent");
                Intrinsics.checkExpressionValueIsNotNull(id, "id");
                Intrinsics.checkExpressionValueIsNotNull(type, "type");
                StandardAd standardAd = new StandardAd(id, title, description, type, catalogFrameUrl, rewardToken, isShowCloseButton, offerInitiationTimeout, fromKey, webViewTimeout, cancellationDialog, userAgent);
                Ad2 adWrapper = standardAd;
                // The hash test only narrows the choice; each branch still requires an exact
                // equals on the type string, and a type that matches neither keeps the plain
                // StandardAd built above.
                int hashCode = type.hashCode();
                if (hashCode != -1502805998) {
                    if (hashCode == 104156535 && type.equals("mraid")) {
                        // No fallback URL is passed here, unlike for the catalog frame URL.
                        String validUrl = deviceUtils.getValidUrl(json, "preload_player_url", null, shouldValidateUrls, clientErrorController);
                        StandardAd baseAdIn = standardAd;
                        // Defaults to the offer initiation timeout: with
                        // "offer_initiation_timeout_in_seconds": 5 and no page-ready key the value
                        // is 5, and with neither key it is 8.
                        int preloadTimeout = json.optInt("preloaded_mraid_page_ready_timeout", offerInitiationTimeout);
                        adWrapper = new PreloadedAd(baseAdIn, preloadTimeout, validUrl);
                    }
                } else if (type.equals("web_traffic")) {
                    // Absent flags read as false through optBoolean.
                    boolean optBoolean = json.optBoolean("skip_proscenium");
                    boolean optBoolean2 = json.optBoolean("skip_thank_you_screen");
                    WebTrafficHeader parse3 = WebTrafficHeader.factory.fromJson(json.optJSONObject("web_traffic_header"));
                    FooterUIModel parse4 = FooterUIModel.Companion.fromJson(json.optJSONObject("footer"));
                    // When the JSON gives no usable footer, a replacement takes its background
                    // colour from the header, so the header must be parsed before this check.
                    if (parse4.isEmpty()) {
                        parse4 = new FooterUIModel(null, parse3.bgColor, 0, null, null, true);
                    }
                    AdWrapper adWrapper2 = new AdWrapper(standardAd, optBoolean, optBoolean2, parse3, parse4);
                    adWrapper = adWrapper2;
                }
                parse = new Result.Success<>(adWrapper);
            } catch (RuntimeException wrapper) {
                DraraTixLog.e("Exception was thrown parsing Ad: ", wrapper);
                ClientErrorType clientErrorType = ClientErrorType.HYPRErrorTypeJSONParsingFailure;
                String message = wrapper.getMessage();
                if (message == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The exception is logged and reported to the client error controller before the
                // Failure is returned.
                clientErrorController.sendClientError(clientErrorType, message, 2);
                parse = new Result.Failure("Runtime exception thrown while parsing ad", 0, wrapper);
            } catch (JSONException wrapper2) {
                DraraTixLog.e("Exception was thrown parsing Ad: ", wrapper2);
                ClientErrorType clientErrorType = ClientErrorType.HYPRErrorTypeJSONParsingFailure;
                String message2 = wrapper2.getMessage();
                if (message2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                clientErrorController.sendClientError(clientErrorType, message2, 2);
                parse = new Result.Failure("JSON Exception thrown while parsing ad", 0, wrapper2);
            }
            return parse;
        }
    }
}
