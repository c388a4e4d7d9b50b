/*
 * Mutable Gson model of an income summary. It holds the level, money amounts as text, time
 * counters as ints, and two untyped lists. Callers must cast the list elements, and no amount is
 * computed in this class.
 */
package app.data.model;

import java.util.List;

public class IncomeInfo {

    private int level;
    /**
     * Money is kept as a String, like active_bonus and task_subsidy, so the value shows as the
     * JSON gave it and is never used in arithmetic.
     */
    private String base_income;
    /**
     * Declared as List<Object>, so Gson fills it with generic values: JSON objects become
     * LinkedTreeMap, numbers become Double, e.g. 3 arrives as 3.0.
     */
    private List<Object> levels;
    /**
     * Untyped like levels, so each element needs a cast or map lookup before use.
     */
    private List<Object> mission;
    /**
     * Plain ints, with total_time beside it; no conversion happens here.
     */
    private int online_time;
    private int total_time;
    private String active_bonus;
    private String task_subsidy;

    public String getActive_bonus() {
        return active_bonus;
    }

    public String getBase_income() {
        return base_income;
    }

    public int getLevel() {
        return level;
    }

    public List<Object> getLevels() {
        return levels;
    }

    public List<Object> getMission() {
        return mission;
    }

    public int getOnline_time() {
        return online_time;
    }

    public String getTask_subsidy() {
        return task_subsidy;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setActive_bonus(String active_bonus) {
        this.active_bonus = active_bonus;
    }

    public void setBase_income(String base_income) {
        this.base_income = base_income;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevels(List<Object> levels) {
        this.levels = levels;
    }

    public void setMission(List<Object> mission) {
        this.mission = mission;
    }

    public void setOnline_time(int online_time) {
        this.online_time = online_time;
    }

    public void setTask_subsidy(String task_subsidy) {
        this.task_subsidy = task_subsidy;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }
}
