/*
 * Holds today's income summary plus a list of per-entry income records. Amounts and dates stay as
 * strings; nothing here parses or adds them.
 */
package app.data.model;

import java.util.List;

public class IncomeRecord {
    public TodayIncome today;
    public List<IncomeItem> list;

    public List<IncomeItem> getList() {
        return list;
    }

    public TodayIncome getToday() {
        return today;
    }

    public static class TodayIncome {
        /**
         * These fields are private with no setters, so they stay null unless a reflection-based
         * parser fills them.
         */
        private String income;
        private String invite;

        public String getIncome() {
            return income;
        }

        public String getInvite() {
            return invite;
        }
    }

    public static class IncomeItem {
        private String date;
        private String from_user_id;
        private String income;
        private String income_usd;

        public String getDate() {
            return date;
        }

        public String getFrom_user_id() {
            return from_user_id;
        }

        public String getIncome() {
            return income;
        }

        public String getIncome_usd() {
            return income_usd;
        }
    }
}
