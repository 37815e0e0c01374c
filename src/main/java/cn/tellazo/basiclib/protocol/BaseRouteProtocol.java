package cn.tellazo.basiclib.protocol;

public interface BaseRouteProtocol {

    String SCHEME = "native";

    String HOST = "routes.example";

    String PATH = SCHEME + "://" + HOST;

}
