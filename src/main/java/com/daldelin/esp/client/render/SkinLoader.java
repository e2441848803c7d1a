package com.daldelin.esp.client.render;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public class SkinLoader {
    private static final String SKIN_URL_BASE = System.getProperty("votiveesp.skinUrl", "https://assets.example/SKIN/STORAGE/");
    private static final class_310 client = class_310.method_1551();
    private static final Map<UUID, class_2960> skinCache = new ConcurrentHashMap<>();
    private static final class_2960 DEFAULT_SKIN = new class_2960("textures/entity/steve.png");
    
    public static class_2960 getSkin(UUID uuid, String systemName) {
        if (skinCache.containsKey(uuid)) {
            return skinCache.get(uuid);
        }
        
        loadSkinAsync(uuid, systemName);
        return DEFAULT_SKIN;
    }
    
    private static void loadSkinAsync(UUID uuid, String systemName) {
        CompletableFuture.runAsync(() -> {
            try {
                String urlString = SKIN_URL_BASE + systemName;
                URL url = new URL(urlString);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestProperty("User-Agent", "DaldelinESP/1.0");
                
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    class_1011 image;
                    try (InputStream inputStream = connection.getInputStream()) {
                        image = class_1011.method_4309(inputStream);
                    }
                    
                    // Texture registration must happen on the client thread
                    client.execute(() -> {
                        try {
                            class_2960 identifier = new class_2960("votiveesp", "skins/" + uuid.toString());
                            class_1043 texture = new class_1043(image);
                            client.method_1531().method_4616(identifier, texture);
                            skinCache.put(uuid, identifier);
                        } catch (Exception e) {
                            skinCache.put(uuid, DEFAULT_SKIN);
                        }
                    });
                } else {
                    skinCache.put(uuid, DEFAULT_SKIN);
                }
                
                connection.disconnect();
            } catch (Exception e) {
                skinCache.put(uuid, DEFAULT_SKIN);
            }
        });
    }
    
    public static void clearCache() {
        skinCache.clear();
    }
    
    public static boolean isSkinLoaded(UUID uuid) {
        return skinCache.containsKey(uuid);
    }
}
