/*
 * Groups an experience string with recharge and withdraw limit sections, each an inner class with
 * getters only. All amounts are kept as strings, and a section is null if it was never filled.
 */
package app.data.model;

import java.util.List;

public class WalletLimitConfig {

    private String experience;
    private RechargeLimit recharge;
    private WithdrawLimit withdraw;

    public WalletLimitConfig() {
    }

    public String getExperience() {
        return experience;
    }

    public RechargeLimit getRecharge() {
        return recharge;
    }

    public WithdrawLimit getWithdraw() {
        return withdraw;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing WalletLimitConfig. It
     * holds min and max as strings, and the recommend list is null when unset, not empty.
     */
    public class RechargeLimit {
        private String max;
        private String min;
        private List<String> recommend;

        public RechargeLimit() {
        }

        public String getMax() {
            return max;
        }

        public String getMin() {
            return min;
        }

        public List<String> getRecommend() {
            return recommend;
        }
    }

    /**
     * Also a non-static inner class, holding min, max and two fee-tip strings, each null until
     * filled.
     */
    public class WithdrawLimit {
        private String max;
        private String min;
        private String tips_fee1;
        private String tips_fee2;

        public WithdrawLimit() {
        }

        public String getMax() {
            return max;
        }

        public String getMin() {
            return min;
        }

        public String getTips_fee1() {
            return tips_fee1;
        }

        public String getTips_fee2() {
            return tips_fee2;
        }
    }
}
