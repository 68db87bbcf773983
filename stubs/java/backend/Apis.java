// Stand-in for the app's servers: every endpoint group it answers.
package backend;

class Apis {

    static void registerAll() {
    }
}
