/*
 * Catalog of the chart categories, each with a display title, two ints in colors, a chart type
 * number and a unit. getTypeOfTitle turns a short title into a constant, and key builds strings
 * from a constant's name.
 */
package com.quadanix.mobiledoctor.bean.health;

public enum HealthDataType {
    BP("血压指标", new int[]{-10947670, -15093911}, 0, "毫米汞柱"),
    BS("血糖", new int[]{-2070278, -3593773}, 1, "毫摩尔/升"),
    P("心率", new int[]{-32700, -301502}, 2, "次/分"),
    SO2("血氧饱和度", new int[]{-12272897, -10057474}, 3, "%"),
    STEP("活动量", new int[]{-14487096, -15548257}, 4, "活动量");

    public final String title;
    public final int[] colors;
    public final int chartType;//对应前端的数据类型0:血压，1:血糖，2:心率，3:血氧，4:活动量
    public final String unit;

    HealthDataType(String title, int[] colors, int chartType, String unit) {
        this.title = title;
        this.colors = colors;
        this.chartType = chartType;
        this.unit = unit;
    }

    public static HealthDataType getTypeOfTitle(String title) {
        String type = "BP";
        // A null title throws NullPointerException; any unmatched title, including the BP
        // constant's own title, falls back to BP.
        switch (title) {
            case "血压":
                type = "BP";
                break;
            case "血糖":
                type = "BS";
                break;
            case "心率":
                type = "P";
                break;
            case "血氧":
                type = "SO2";
                break;
            case "活动量":
                type = "STEP";
                break;
            default:
                break;
        }
        return HealthDataType.valueOf(type);
    }

    public String key(String prefix, String suffix) {
        // Uses the constant name, not the title, e.g. SO2.key("a", "b") gives aSO2b.
        return prefix + this.name() + suffix;
    }
}
