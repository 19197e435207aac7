package laundry.splash.com.citihospital.round_image;

public class round_image {
}
