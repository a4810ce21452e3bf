{
  "success": 1,
  "ticktickvideos_offerstatus": "on",
  "ticktickvideos_link": "http://127.0.0.1:18089/apps/offer",
  "ticktickvideos_offerimage": "http://127.0.0.1:18089/images/offer.png",
  "ticktickvideos_adtype": 1,
  "ticktickvideos_video_counter": 5,
  "ticktickvideos_fb_banner": "server-fb-banner",
  "ticktickvideos_fb_interstitial": "server-fb-interstitial",
  "ticktickvideos_fb_native": "server-fb-native",
  "ticktickvideos_fb_ad_status_server": "on",
  "ticktickvideos_tiktikvideos": "http://127.0.0.1:18089/videos/tiktik.json",
  "ticktickvideos_funnyvideos": "http://127.0.0.1:18089/videos/funny.json",
  "ticktickvideos_admob_banner": "server-admob-banner",
  "ticktickvideos_admob_interstitial": "server-admob-interstitial",
  "ticktickvideos_admob_native": "server-admob-native",
  "ticktickvideos_admob_ad_status_server": "On",
  "ticktickvideos_startapp_ad_id": "server-startapp",
  "ticktickvideos_startapp_ad_status_server": "off",
  "moreapps": [
    {"name": "Status Saver", "image": "http://127.0.0.1:18089/images/app1.png", "rate": 4.5, "url": "http://127.0.0.1:18089/apps/status-saver"},
    {"name": "Photo Frames", "image": "http://127.0.0.1:18089/images/app2.png", "rate": 3.8, "url": "http://127.0.0.1:18089/apps/photo-frames"}
  ]
}
