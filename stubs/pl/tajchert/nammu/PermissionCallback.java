// Stand-in for Nammu (pl.tajchert.nammu, no registry serves it): the answer to a permission request.
package pl.tajchert.nammu;

public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
