// Stand-in for the app's servers: every endpoint group it answers (one class per area, each with register()).
package backend;

class Apis {

    private static final String[] GROUPS = {"Common", "Account", "Houses", "Payments", "Repair", "Meters", "Parking",
            "OwnerZone", "Neighbour", "Home",
            "OldAccount", "OldLazyHelp", "OldShop", "OldCircle", "OldChat"};

    static void registerAll() {
        for (String g : GROUPS) {
            try {
                Class.forName("backend." + g + "Api").getMethod("register").invoke(null);
            } catch (ClassNotFoundException e) {
                // that area's endpoints are not written yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
