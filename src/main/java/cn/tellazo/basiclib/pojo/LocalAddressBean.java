/*
 * Holds a region tree read from JSON shaped like the samples in the doc comments. A top-level
 * region's districts list holds AddressCity nodes, each of which holds AddressArea nodes, each of
 * which holds AddressStreet nodes. Every level repeats the same five scalar keys. The tree stops
 * at the street level because AddressStreet has no districts list. At each level only name and
 * districts are public, and the other four fields are private with no accessors in this file.
 */
package cn.tellazo.basiclib.pojo;

import java.util.List;

/**
 * To reach a street name, walk bean.districts.get(i).districts.get(j).districts.get(k).name,
 * checking each list for null on the way down.
 */
public class LocalAddressBean {
    /**
     * name : 浙江省
     * adcode : 330000
     * center : 120.153576,30.287459
     * level : province
     * citycode : 0571
     * districts : [{"name":"杭州市","adcode":"330100","center":"120.153576,30.287459","level":"city","citycode":"0571","districts":[{"name":"上城区","adcode":"330102","center":"120.171252,30.248231","level":"district","citycode":"0571","districts":[{"name":"南星街道","adcode":"330102001","center":"","level":"street","citycode":"0571"},{"name":"小营街道","adcode":"330102002","center":"","level":"street","citycode":"0571"},{"name":"清波街道","adcode":"330102003","center":"","level":"street","citycode":"0571"},{"name":"凤凰街道","adcode":"330102004","center":"","level":"street","citycode":"0571"},{"name":"紫阳街道","adcode":"330102005","center":"","level":"street","citycode":"0571"},{"name":"望江街道","adcode":"330102006","center":"","level":"street","citycode":"0571"},{"name":"湖滨街道","adcode":"330102007","center":"","level":"street","citycode":"0571"},{"name":"笕桥街道","adcode":"330102008","center":"","level":"street","citycode":"0571"},{"name":"闸弄口街道","adcode":"330102010","center":"","level":"street","citycode":"0571"},{"name":"四季青街道","adcode":"330102009","center":"","level":"street","citycode":"0571"}]}]}]
     */

    public String name;
    private String adcode;
    /**
     * In the samples this is one string holding two comma-separated numbers, and it is empty at
     * street level, so parsing it must handle both forms.
     */
    private String center;
    private String level;
    private String citycode;
    /**
     * Children of this region; the field stays null when no districts key was set, so walkers must
     * check before iterating.
     */
    public List<AddressCity> districts;

    /**
     * Declared static so a parser can create it without an enclosing LocalAddressBean instance;
     * the same holds for the two classes nested inside it.
     */
    public static class AddressCity {
        /**
         * name : 杭州市
         * adcode : 330100
         * center : 120.153576,30.287459
         * level : city
         * citycode : 0571
         * districts : [{"name":"上城区","adcode":"330102","center":"120.171252,30.248231","level":"district","citycode":"0571","districts":[{"name":"南星街道","adcode":"330102001","center":"","level":"street","citycode":"0571"},{"name":"小营街道","adcode":"330102002","center":"","level":"street","citycode":"0571"},{"name":"清波街道","adcode":"330102003","center":"","level":"street","citycode":"0571"},{"name":"凤凰街道","adcode":"330102004","center":"","level":"street","citycode":"0571"},{"name":"紫阳街道","adcode":"330102005","center":"","level":"street","citycode":"0571"},{"name":"望江街道","adcode":"330102006","center":"","level":"street","citycode":"0571"},{"name":"湖滨街道","adcode":"330102007","center":"","level":"street","citycode":"0571"},{"name":"笕桥街道","adcode":"330102008","center":"","level":"street","citycode":"0571"},{"name":"闸弄口街道","adcode":"330102010","center":"","level":"street","citycode":"0571"},{"name":"四季青街道","adcode":"330102009","center":"","level":"street","citycode":"0571"}]}]
         */

        public String name;
        private String adcode;
        private String center;
        private String level;
        private String citycode;
        /**
         * Same role as the top-level districts, one level down: the areas under this city.
         */
        public List<AddressArea> districts;

        public static class AddressArea {
            /**
             * name : 上城区
             * adcode : 330102
             * center : 120.171252,30.248231
             * level : district
             * citycode : 0571
             * districts : [{"name":"南星街道","adcode":"330102001","center":"","level":"street","citycode":"0571"},{"name":"小营街道","adcode":"330102002","center":"","level":"street","citycode":"0571"},{"name":"清波街道","adcode":"330102003","center":"","level":"street","citycode":"0571"},{"name":"凤凰街道","adcode":"330102004","center":"","level":"street","citycode":"0571"},{"name":"紫阳街道","adcode":"330102005","center":"","level":"street","citycode":"0571"},{"name":"望江街道","adcode":"330102006","center":"","level":"street","citycode":"0571"},{"name":"湖滨街道","adcode":"330102007","center":"","level":"street","citycode":"0571"},{"name":"笕桥街道","adcode":"330102008","center":"","level":"street","citycode":"0571"},{"name":"闸弄口街道","adcode":"330102010","center":"","level":"street","citycode":"0571"},{"name":"四季青街道","adcode":"330102009","center":"","level":"street","citycode":"0571"}]
             */

            public String name;
            private String adcode;
            private String center;
            private String level;
            private String citycode;
            /**
             * Last list in the tree; AddressStreet declares no districts, so any deeper nesting in
             * the JSON has no field to land in.
             */
            public List<AddressStreet> districts;

            public static class AddressStreet {
                /**
                 * name : 南星街道
                 * adcode : 330102001
                 * center :
                 * level : street
                 * citycode : 0571
                 */

                public String name;
                private String adcode;
                /**
                 * Empty in every street sample, so code reading it cannot assume the two-number
                 * form seen at the upper levels.
                 */
                private String center;
                private String level;
                private String citycode;
            }
        }
    }

}
