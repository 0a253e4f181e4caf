// Stand-in for AChartEngine class GraphicalView, written for this app.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A time line chart: the background, the chart title, each series as a polyline scaled between
 * the renderer's axis limits inside its margins, and the first series' dates under the plot.
 */
public class GraphicalView extends View {
	private XYMultipleSeriesDataset mDataset;
	private XYMultipleSeriesRenderer mRenderer;
	private String strFormat;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			String format) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
		strFormat = format;
	}

	public XYMultipleSeriesDataset getDataset() {
		return mDataset;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return mRenderer;
	}

	/**
	 * Draws only the title, the series lines and a date label under each point of the first
	 * series; AChartEngine's time chart also draws axes, a legend and y labels.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		XYMultipleSeriesDataset dataset = getDataset();
		XYMultipleSeriesRenderer renderer = getRenderer();
		if (renderer.isApplyBackgroundColor())
			canvas.drawColor(renderer.getBackgroundColor());
		int[] iMargins = renderer.getMargins();
		float fLeft = iMargins[1], fTop = iMargins[0];
		float fWidth = getWidth() - iMargins[1] - iMargins[3];
		float fHeight = getHeight() - iMargins[0] - iMargins[2] - renderer.getLabelsTextSize();
		double dlXMin = renderer.getXAxisMin(), dlYMin = renderer.getYAxisMin();
		double dlXRange = renderer.getXAxisMax() - dlXMin, dlYRange = renderer.getYAxisMax() - dlYMin;
		// Equal limits, as with the renderer's defaults of 0, give a range of 1 here; AChartEngine
		// takes unset limits from the data.
		if (dlXRange == 0)
			dlXRange = 1;
		if (dlYRange == 0)
			dlYRange = 1;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(renderer.getChartTitleTextSize());
		canvas.drawText(renderer.getChartTitle(), getWidth() / 2f, renderer.getChartTitleTextSize(), paint);
		paint.setTextSize(renderer.getLabelsTextSize());
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
		for (int i = 0; i < dataset.getSeriesCount() && i < renderer.getSeriesRendererCount(); i++) {
			XYSeries series = dataset.getSeriesAt(i);
			XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
			Path path = new Path();
			for (int j = 0; j < series.getItemCount(); j++) {
				float fX = fLeft + (float) ((series.getX(j) - dlXMin) / dlXRange * fWidth);
				float fY = fTop + fHeight - (float) ((series.getY(j) - dlYMin) / dlYRange * fHeight);
				if (j == 0)
					path.moveTo(fX, fY);
				else
					path.lineTo(fX, fY);
				if (i == 0)
					canvas.drawText(sdf.format(new Date((long) series.getX(j))), fX, getHeight() - iMargins[2], paint);
			}
			Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setColor(seriesRenderer.getColor());
			linePaint.setStrokeWidth(seriesRenderer.getLineWidth());
			canvas.drawPath(path, linePaint);
		}
	}
}
