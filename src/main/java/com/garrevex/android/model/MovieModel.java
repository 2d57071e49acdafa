package com.garrevex.android.model;

import com.garrevex.android.entity.Banner;
import com.garrevex.android.entity.Movie;

import java.util.List;

/**
 * One row of the movie screen: modelType 0 banners, 1 movies, -1 nothing to show. The lists start
 * null until set.
 */
public class MovieModel {
    private int modelType;
    private List<Banner> banners;
    private List<Movie> movies;

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public List<Movie> getMovies() {
        return movies;
    }

    public void setMovies(List<Movie> movies) {
        this.movies = movies;
    }
}
