/*
 * Maps the SchemeHost constants Showcase, Resource and Home, by ordinal, to case numbers 1, 2 and
 * 3 in a table filled once at class initialisation; any other constant reads 0.
 */
package app.home;

public final class HomeSectionSwitchMap {

        public static final int[] $SwitchMap$app$home$SchemeHost =
                new int[SchemeHost.values().length];

        static {
            $SwitchMap$app$home$SchemeHost[SchemeHost.Showcase.ordinal()] =
                    1;
            $SwitchMap$app$home$SchemeHost[SchemeHost.Resource.ordinal()] =
                    2;
            $SwitchMap$app$home$SchemeHost[SchemeHost.Home.ordinal()] =
                    3;
        }

}
