/*
 * The partner's details that the Flutter side stores as JSON under flutter.partner_info, read by
 * Gson; the field names are the JSON keys.
 */
package in.garnenor.backend;

public class PartnerDetails {
    private PartnerUrls partner_urls;

    public PartnerUrls getPartner_urls() {
        return partner_urls;
    }

    public static class PartnerUrls {
        private String subscription_page_url;

        public String getSubscription_page_url() {
            return subscription_page_url;
        }
    }
}
